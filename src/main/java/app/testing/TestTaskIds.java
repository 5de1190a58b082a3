/*
 * Holds a public, mutable list with one test task id.
 */
package app.testing;

import java.util.ArrayList;
import java.util.List;

public class TestTaskIds {

    public static final List<String> testTaskIds = new ArrayList<String>() {{
        add("test_nexhthome_0001");
    }};
}
