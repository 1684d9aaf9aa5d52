package com.zalravex.app.model.feedback;

import java.io.Serializable;

/**
 * One feedback type the user can pick.
 */
public class FeedbackTypeData implements Serializable {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
