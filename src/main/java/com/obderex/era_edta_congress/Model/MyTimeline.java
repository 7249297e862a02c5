/*
 * Pairs a talk_id with a start_time under its own my_timeline_id. The start time is kept as a
 * String and returned exactly as given, with no parsing or comparison. The no-argument constructor
 * leaves the ids at 0 and start_time null.
 */
package com.obderex.era_edta_congress.Model;

public class MyTimeline
{
    private int my_timeline_id;
    private int talk_id;
    private String start_time;

    public MyTimeline()
    {
    }

    /**
     * The argument order is the entry's own id, then talk_id, then start_time; the first two are
     * both ints, so swapping them would still compile.
     */
    public MyTimeline(int my_timeline_id, int talk_id, String start_time)
    {
        this.my_timeline_id = my_timeline_id;
        this.talk_id = talk_id;
        this.start_time = start_time;
    }

    public int getMy_timeline_id()
    {
        return my_timeline_id;
    }

    public void setMy_timeline_id(int my_timeline_id)
    {
        this.my_timeline_id = my_timeline_id;
    }

    public int getTalk_id()
    {
        return talk_id;
    }

    public void setTalk_id(int talk_id)
    {
        this.talk_id = talk_id;
    }

    public String getStart_time()
    {
        return start_time;
    }

    public void setStart_time(String start_time)
    {
        this.start_time = start_time;
    }
}
