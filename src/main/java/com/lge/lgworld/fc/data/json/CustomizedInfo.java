/*
 * Maps a personalized response into a pet name string and a list of Cards, both stored as given
 * through the annotated constructor.
 */
package com.lge.lgworld.fc.data.json;

import com.lge.lgworld.fc.data.json.item.Cards;
import com.owlike.genson.annotation.JsonProperty;

import java.util.List;

public class CustomizedInfo implements JsonData {

    public final String petName;
    public final List<Cards> cards;

    public CustomizedInfo(
            @JsonProperty("petName") String petName,
            @JsonProperty("cards") List<Cards> cards
    ) {
        this.petName = petName;
        this.cards = cards;
    }
}
