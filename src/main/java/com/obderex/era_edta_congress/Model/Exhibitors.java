/*
 * Holds one exhibitor: numeric id, name, description, logo, booth, website and an active value.
 * Int fields start at 0 and String fields at null, and the setters store values unchecked.
 */
package com.obderex.era_edta_congress.Model;

/**
 * Mutable exhibitor record.
 */
public class Exhibitors
{
    private int exhibitor_id;
    private String description;
    /**
     * logo and website are plain Strings; nothing here checks or loads them.
     */
    private String logo;
    private String name;
    /**
     * booth is text here, while Booths keys its records by an int booth_id, so matching the two is
     * up to the caller.
     */
    private String booth;
    private String website;
    private int active;

    public Exhibitors()
    {
    }

    public int getExhibitor_id()
    {
        return exhibitor_id;
    }

    public void setExhibitor_id(int exhibitor_id)
    {
        this.exhibitor_id = exhibitor_id;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public String getLogo()
    {
        return logo;
    }

    public void setLogo(String logo)
    {
        this.logo = logo;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getBooth()
    {
        return booth;
    }

    public void setBooth(String booth)
    {
        this.booth = booth;
    }

    public String getWebsite()
    {
        return website;
    }

    public void setWebsite(String website)
    {
        this.website = website;
    }

    public int getActive()
    {
        return active;
    }

    public void setActive(int active)
    {
        this.active = active;
    }
}
