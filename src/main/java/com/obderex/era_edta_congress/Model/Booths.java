/*
 * Holds one exhibition booth: its id, the id of the exhibitor it belongs to, a name and x/y
 * coordinates. Fields start at 0 or null, and the setters store values unchecked.
 */
package com.obderex.era_edta_congress.Model;

/**
 * Mutable exhibition booth record.
 */
public class Booths
{
    private int booth_id;
    /**
     * Coordinates are stored as Strings, so turning them into numbers, and handling a missing or
     * non-numeric value, is left to the caller.
     */
    private String coord_x;
    private String coord_y;
    private int exhibitor_id;
    private String name;

    public Booths()
    {
    }

    public int getBooth_id()
    {
        return booth_id;
    }

    public void setBooth_id(int booth_id)
    {
        this.booth_id = booth_id;
    }

    public String getCoord_x()
    {
        return coord_x;
    }

    public void setCoord_x(String coord_x)
    {
        this.coord_x = coord_x;
    }

    public String getCoord_y()
    {
        return coord_y;
    }

    public void setCoord_y(String coord_y)
    {
        this.coord_y = coord_y;
    }

    public int getExhibitor_id()
    {
        return exhibitor_id;
    }

    public void setExhibitor_id(int exhibitor_id)
    {
        this.exhibitor_id = exhibitor_id;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }
}
