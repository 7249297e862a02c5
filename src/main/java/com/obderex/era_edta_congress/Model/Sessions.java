/*
 * Holds one programme session: ids for the session, its venue and its category, plus name,
 * keywords, link, type and start and end times as text. Fields start at 0 or null, and the setters
 * store values unchecked.
 */
package com.obderex.era_edta_congress.Model;

/**
 * Mutable session record.
 */
public class Sessions
{
    private int session_id;
    /**
     * venue_id is a bare int; no venue object is resolved here.
     */
    private int venue_id;
    /**
     * Start and end times are kept as the raw Strings given; nothing here parses or orders them.
     */
    private String start_time;
    private String end_time;
    private String name;
    private String keywords;
    /**
     * category and category_id are set independently, so nothing keeps the name matching the id.
     */
    private String category;
    private int category_id;
    /**
     * link is a plain String; nothing checks that it is a valid address.
     */
    private String link;
    private String type;

    public Sessions()
    {
    }

    public int getSession_id()
    {
        return session_id;
    }

    public void setSession_id(int session_id)
    {
        this.session_id = session_id;
    }

    public int getVenue_id()
    {
        return venue_id;
    }

    public void setVenue_id(int venue_id)
    {
        this.venue_id = venue_id;
    }

    public String getStart_time()
    {
        return start_time;
    }

    public void setStart_time(String start_time)
    {
        this.start_time = start_time;
    }

    public String getEnd_time()
    {
        return end_time;
    }

    public void setEnd_time(String end_time)
    {
        this.end_time = end_time;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getKeywords()
    {
        return keywords;
    }

    public void setKeywords(String keywords)
    {
        this.keywords = keywords;
    }

    public String getCategory()
    {
        return category;
    }

    public void setCategory(String category)
    {
        this.category = category;
    }

    public int getCategory_id()
    {
        return category_id;
    }

    public void setCategory_id(int category_id)
    {
        this.category_id = category_id;
    }

    public String getLink()
    {
        return link;
    }

    public void setLink(String link)
    {
        this.link = link;
    }

    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
    }
}
