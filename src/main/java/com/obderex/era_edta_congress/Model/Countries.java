/*
 * Holds one country: a numeric id plus name, area and code as Strings. Fields start at 0 or null,
 * and the setters store whatever they are given without any check.
 */
package com.obderex.era_edta_congress.Model;

/**
 * Mutable country record.
 */
public class Countries
{
    private int country_id;
    private String name;
    private String area;
    /**
     * code is kept exactly as given; no case or length is enforced.
     */
    private String code;

    public Countries()
    {
    }

    public int getCountry_id()
    {
        return country_id;
    }

    public void setCountry_id(int country_id)
    {
        this.country_id = country_id;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getArea()
    {
        return area;
    }

    public void setArea(String area)
    {
        this.area = area;
    }

    public String getCode()
    {
        return code;
    }

    public void setCode(String code)
    {
        this.code = code;
    }
}
