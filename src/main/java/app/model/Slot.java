/*
 * A plain holder of one payload, null until setPayload. getData reads the same field, so both
 * getters always return the same value.
 */
package app.model;

/**
 * Holds the last payload of a request (a device response) for observers of live data.
 */
public class Slot<T> {
    private T payload;

    public T getPayload() {
        return payload;
    }

    public void setPayload(T payload) {
        this.payload = payload;
    }

    /** The same as getPayload. */
    public T getData() {
        return payload;
    }
}
