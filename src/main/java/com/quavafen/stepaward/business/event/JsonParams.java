/*
 * Stores a name and a JSONObject; each is assigned only through its own setter.
 */
package com.quavafen.stepaward.business.event;

import org.json.JSONObject;

public class JsonParams {

    private String name;
    private JSONObject json;

    public void setName(String name) {
        this.name = name;
    }

    public void setJson(JSONObject json) {
        this.json = json;
    }
}
