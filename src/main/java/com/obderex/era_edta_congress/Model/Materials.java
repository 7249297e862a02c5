/*
 * Describes one material that is tied to a talk through talk_id. It holds a name, introduction and
 * discontinuation dates, a comment, file and thumbnail URLs, a file type, a size and an int
 * status. Each value is only stored and returned: the dates and URLs stay as raw Strings and are
 * never parsed or checked. The no-argument constructor leaves the numbers at 0 and the Strings
 * null.
 */
package com.obderex.era_edta_congress.Model;

public class Materials
{
    private int material_id;
    private int talk_id;
    private String name;
    /**
     * The two dates are plain Strings, so the format is whatever the caller supplies, and nothing
     * checks that discontinuation comes after introduction.
     */
    private String introduction_date;
    private String discontinuation_date;
    private String comment;
    private String file_url;
    private String file_thumb_url;
    private String file_type;
    /**
     * A float keeps about seven significant digits, so a very large byte count loses precision;
     * for example 16777217 is stored as 16777216.
     */
    private float  file_size;
    private int status;

    public Materials()
    {
    }

    /**
     * There are eleven positional arguments, and several of them are Strings next to one another.
     * A swapped pair, such as file_url and file_thumb_url, still compiles, so follow the field
     * order exactly.
     */
    public Materials(int material_id, int talk_id, String name, String introduction_date, String discontinuation_date, String comment, String file_url, String file_thumb_url, String file_type, float file_size, int status)
    {
        this.material_id = material_id;
        this.talk_id = talk_id;
        this.name = name;
        this.introduction_date = introduction_date;
        this.discontinuation_date = discontinuation_date;
        this.comment = comment;
        this.file_url = file_url;
        this.file_thumb_url = file_thumb_url;
        this.file_type = file_type;
        this.file_size = file_size;
        this.status = status;
    }

    public int getMaterial_id()
    {
        return material_id;
    }

    public void setMaterial_id(int material_id)
    {
        this.material_id = material_id;
    }

    public int getTalk_id()
    {
        return talk_id;
    }

    public void setTalk_id(int talk_id)
    {
        this.talk_id = talk_id;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getIntroduction_date()
    {
        return introduction_date;
    }

    public void setIntroduction_date(String introduction_date)
    {
        this.introduction_date = introduction_date;
    }

    public String getDiscontinuation_date()
    {
        return discontinuation_date;
    }

    public void setDiscontinuation_date(String discontinuation_date)
    {
        this.discontinuation_date = discontinuation_date;
    }

    public String getComment()
    {
        return comment;
    }

    public void setComment(String comment)
    {
        this.comment = comment;
    }

    public String getFile_url()
    {
        return file_url;
    }

    public void setFile_url(String file_url)
    {
        this.file_url = file_url;
    }

    public String getFile_thumb_url()
    {
        return file_thumb_url;
    }

    public void setFile_thumb_url(String file_thumb_url)
    {
        this.file_thumb_url = file_thumb_url;
    }

    public String getFile_type()
    {
        return file_type;
    }

    public void setFile_type(String file_type)
    {
        this.file_type = file_type;
    }

    public float getFile_size()
    {
        return file_size;
    }

    /**
     * Any float is accepted here, including negative values and NaN; nothing limits the range.
     */
    public void setFile_size(float file_size)
    {
        this.file_size = file_size;
    }

    public int getStatus()
    {
        return status;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }
}
