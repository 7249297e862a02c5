/*
 * Record made of three int ids: its own library_id, plus order_id and talk_id, whose names match
 * fields in Order and Talks. Only getters and setters read or write them; no code here checks that
 * the ids point at existing records.
 */
package com.obderex.era_edta_congress.Model;

public class Library
{
    private int library_id;
    private int order_id;
    private int talk_id;

    public Library()
    {
    }

    /**
     * All three arguments are ints, so passing them in the wrong order still compiles; keep the
     * order library_id, order_id, talk_id.
     */
    public Library(int library_id, int order_id, int talk_id)
    {
        this.library_id = library_id;
        this.order_id = order_id;
        this.talk_id = talk_id;
    }

    public int getLibrary_id()
    {
        return library_id;
    }

    public void setLibrary_id(int library_id)
    {
        this.library_id = library_id;
    }

    public int getOrder_id()
    {
        return order_id;
    }

    public void setOrder_id(int order_id)
    {
        this.order_id = order_id;
    }

    public int getTalk_id()
    {
        return talk_id;
    }

    public void setTalk_id(int talk_id)
    {
        this.talk_id = talk_id;
    }
}
