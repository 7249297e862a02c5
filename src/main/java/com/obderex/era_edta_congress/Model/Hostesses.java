/*
 * Plain record of a hostess: an int id, first and last names, and three int fields for the can_use
 * permissions. Values are only stored and returned; no method checks or changes them. The
 * no-argument constructor leaves the ints at 0 and the names null; the full constructor sets all
 * six fields.
 */
package com.obderex.era_edta_congress.Model;

public class Hostesses
{
    private int hostess_id;
    private String name;
    private String last_name;
    /**
     * The can_use fields are ints rather than booleans, so any int value is accepted and kept
     * exactly as passed in.
     */
    private int can_use_lsa;
    private int can_use_reader_app;
    private int can_use_service_app;

    public Hostesses()
    {
    }

    /**
     * Arguments are assigned in the order the fields are declared, so callers must pass the id
     * first, then the two names, then the three can_use values.
     */
    public Hostesses(int hostess_id, String name, String last_name, int can_use_lsa, int can_use_reader_app, int can_use_service_app)
    {
        this.hostess_id = hostess_id;
        this.name = name;
        this.last_name = last_name;
        this.can_use_lsa = can_use_lsa;
        this.can_use_reader_app = can_use_reader_app;
        this.can_use_service_app = can_use_service_app;
    }

    public int getHostess_id()
    {
        return hostess_id;
    }

    public void setHostess_id(int hostess_id)
    {
        this.hostess_id = hostess_id;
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

    public int getCan_use_lsa()
    {
        return can_use_lsa;
    }

    public void setCan_use_lsa(int can_use_lsa)
    {
        this.can_use_lsa = can_use_lsa;
    }

    public int getCan_use_reader_app()
    {
        return can_use_reader_app;
    }

    public void setCan_use_reader_app(int can_use_reader_app)
    {
        this.can_use_reader_app = can_use_reader_app;
    }

    public int getCan_use_service_app()
    {
        return can_use_service_app;
    }

    public void setCan_use_service_app(int can_use_service_app)
    {
        this.can_use_service_app = can_use_service_app;
    }
}
