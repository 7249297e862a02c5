/*
 * Holds one speaker: a numeric id plus first and last name as separate Strings, each starting as
 * null. The setters store values as given, and no method combines the two names.
 */
package com.obderex.era_edta_congress.Model;

/**
 * Mutable speaker record.
 */
public class Speakers
{
    private int speaker_id;
    private String name;
    private String last_name;

    public Speakers()
    {
    }

    public int getSpeaker_id()
    {
        return speaker_id;
    }

    public void setSpeaker_id(int speaker_id)
    {
        this.speaker_id = speaker_id;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getLast_name()
    {
        return last_name;
    }

    public void setLast_name(String last_name)
    {
        this.last_name = last_name;
    }
}
