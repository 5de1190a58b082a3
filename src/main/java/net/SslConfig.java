/*
 * Holds a nested builder whose chainable setter stores an SSLSocketFactory and returns the same
 * builder.
 */
package net;

import javax.net.ssl.SSLSocketFactory;

/**
 * TLS settings for a connection to the maker's servers: the socket factory that trusts the
 * bundled server certificate.
 */
public class SslConfig {

    public static class Builder {
        private SSLSocketFactory socketFactory;

        public Builder setSocketFactory(SSLSocketFactory socketFactory) {
            this.socketFactory = socketFactory;
            return this;
        }
    }
}
