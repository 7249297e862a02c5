/*
 * Holds one venue's id, name, capacity, coordinates and is_room value, with a no-argument
 * constructor and a getter and setter per field, so it is filled field by field after
 * construction; nothing is checked and no setter does anything beyond storing its argument.
 */
package com.obderex.era_edta_congress.Model;

/**
 * Mutable venue (room) record.
 */
public class Venues
{
    private int venue_id;
    private String name;
    private int capacity;
    /**
     * Coordinates are float, so they keep about seven significant digits; fields never set stay 0,
     * and name stays null.
     */
    private float longitude;
    private float latitude;
    private int is_room;

    public Venues()
    {
    }

    public int getVenue_id()
    {
        return venue_id;
    }

    public void setVenue_id(int venue_id)
    {
        this.venue_id = venue_id;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public int getCapacity()
    {
        return capacity;
    }

    public void setCapacity(int capacity)
    {
        this.capacity = capacity;
    }

    public float getLongitude()
    {
        return longitude;
    }

    public void setLongitude(float longitude)
    {
        this.longitude = longitude;
    }

    public float getLatitude()
    {
        return latitude;
    }

    public void setLatitude(float latitude)
    {
        this.latitude = latitude;
    }

    public int getIs_room()
    {
        return is_room;
    }

    public void setIs_room(int is_room)
    {
        this.is_room = is_room;
    }
}
