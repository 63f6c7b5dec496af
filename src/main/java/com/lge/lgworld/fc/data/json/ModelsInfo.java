/*
 * Maps the "models" array into Model objects, each holding a model code and a name as final
 * strings.
 */
package com.lge.lgworld.fc.data.json;

import com.owlike.genson.annotation.JsonProperty;

import java.util.List;

/**
 * Models Info JsonData.
 *
 */
public class ModelsInfo implements JsonData {

    public final List<Model> modelsInfo;

    public ModelsInfo(
            @JsonProperty(value = "models") List<Model> modelsInfo
    ) {
        this.modelsInfo = modelsInfo;
    }

    /**
     * Model's constructor is public, so Model values can also be built by hand, unlike
     * HomeInfo.Footer.
     */
    public static class Model implements JsonData {

        public final String modelCode;
        public final String name;

        public Model(
                @JsonProperty(value = "modelCode") String modelCode,
                @JsonProperty(value = "name") String name
        ) {
            this.modelCode = modelCode;
            this.name = name;
        }
    }
}
