/*
 * Flat record for one talk. It holds its id, the ids of its speaker and session, an order_no,
 * start and end times as Strings, a title, a type, a sponsor banner URL, slide and webcast codes,
 * and several int fields for availability and interest. Each value is set either by the
 * fourteen-argument constructor or by its setter, and the getters return it unchanged. No method
 * computes, validates or links anything; for example, nothing checks that end_time comes after
 * start_time. The no-argument constructor leaves the ints at 0 and the Strings null.
 */
package com.obderex.era_edta_congress.Model;

public class Talks
{
    private int talk_id;
    private String sponsor_banner_url;
    /**
     * order_no is a plain int; nothing here enforces that it is unique or contiguous among talks.
     */
    private int order_no;
    /**
     * The start and end times are kept as unparsed Strings, so any comparison or sorting by time
     * has to parse them first.
     */
    private String start_time;
    private String end_time;
    private int speaker_id;
    private int session_id;
    private String title;
    /**
     * available_as_emat, available_ndt and shire_interest are ints rather than booleans, so any
     * int value is stored exactly as passed in.
     */
    private int available_as_emat;
    private int available_ndt;
    private String type;
    private int shire_interest;
    private String slide_code;
    private String webcast_code;

    public Talks()
    {
    }

    /**
     * The fourteen positional arguments mix ints and Strings in an order that is easy to confuse.
     * For example, speaker_id and session_id sit side by side, as do slide_code and webcast_code,
     * and swapping either pair compiles without error. Keep the order of the field declarations.
     */
    public Talks(int talk_id, String sponsor_banner_url, int order_no, String start_time, String end_time, int speaker_id, int session_id, String title, int available_as_emat, int available_ndt, String type, int shire_interest, String slide_code, String webcast_code)
    {
        this.talk_id = talk_id;
        this.sponsor_banner_url = sponsor_banner_url;
        this.order_no = order_no;
        this.start_time = start_time;
        this.end_time = end_time;
        this.speaker_id = speaker_id;
        this.session_id = session_id;
        this.title = title;
        this.available_as_emat = available_as_emat;
        this.available_ndt = available_ndt;
        this.type = type;
        this.shire_interest = shire_interest;
        this.slide_code = slide_code;
        this.webcast_code = webcast_code;
    }

    public int getTalk_id()
    {
        return talk_id;
    }

    public void setTalk_id(int talk_id)
    {
        this.talk_id = talk_id;
    }

    public String getSponsor_banner_url()
    {
        return sponsor_banner_url;
    }

    public void setSponsor_banner_url(String sponsor_banner_url)
    {
        this.sponsor_banner_url = sponsor_banner_url;
    }

    public int getOrder_no()
    {
        return order_no;
    }

    /**
     * A setter exists for every field, including the id, so any value can change after
     * construction.
     */
    public void setOrder_no(int order_no)
    {
        this.order_no = order_no;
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

    public int getSpeaker_id()
    {
        return speaker_id;
    }

    public void setSpeaker_id(int speaker_id)
    {
        this.speaker_id = speaker_id;
    }

    public int getSession_id()
    {
        return session_id;
    }

    public void setSession_id(int session_id)
    {
        this.session_id = session_id;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public int getAvailable_as_emat()
    {
        return available_as_emat;
    }

    public void setAvailable_as_emat(int available_as_emat)
    {
        this.available_as_emat = available_as_emat;
    }

    public int getAvailable_ndt()
    {
        return available_ndt;
    }

    public void setAvailable_ndt(int available_ndt)
    {
        this.available_ndt = available_ndt;
    }

    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public int getShire_interest()
    {
        return shire_interest;
    }

    public void setShire_interest(int shire_interest)
    {
        this.shire_interest = shire_interest;
    }

    public String getSlide_code()
    {
        return slide_code;
    }

    public void setSlide_code(String slide_code)
    {
        this.slide_code = slide_code;
    }

    public String getWebcast_code()
    {
        return webcast_code;
    }

    public void setWebcast_code(String webcast_code)
    {
        this.webcast_code = webcast_code;
    }
}
