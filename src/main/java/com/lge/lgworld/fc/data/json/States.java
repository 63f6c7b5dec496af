/*
 * Holds the list of states that Genson reads from JSON. Each State is built through its annotated
 * constructor from the "code" and "name" keys.
 */
package com.lge.lgworld.fc.data.json;

import com.owlike.genson.annotation.JsonProperty;

import java.util.List;

/**
 * The states of the current country, each with its code and name.
 */
public class States implements JsonData {
    public final List<State> states;

    /**
     * The list is kept exactly as passed in, with no copy and no null check.
     */
    public States(@JsonProperty("states") List<State> states) {
        this.states = states;
    }

    public static class State implements JsonData {
        public final String code;
        public final String name;

        public State(@JsonProperty("code") String code,
                     @JsonProperty("name") String name) {
            this.code = code;
            this.name = name;
        }
    }
}
