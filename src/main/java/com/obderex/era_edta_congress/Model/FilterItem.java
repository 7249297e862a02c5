/*
 * Holds one filter's text and whether it is currently applied, so one object carries both values;
 * it implements Serializable, so instances can be written out with standard Java serialization.
 */
package com.obderex.era_edta_congress.Model;

import java.io.Serializable;

public class FilterItem implements Serializable
{
    public FilterItem()
    {

    }

    /**
     * The applied flag is not set here, so it starts as false, the default for a boolean field.
     */
    public FilterItem(String filterText)
    {
        this.FilterText = filterText;
    }

    /**
     * Both fields are public, so callers can read and write them directly as well as through the
     * accessors below.
     */
    public String FilterText;
    public boolean FilterIsApplied;

    public String getFilterText()
    {
        return FilterText;
    }

    public void setFilterText(String filterText)
    {
        FilterText = filterText;
    }

    public boolean isFilterIsApplied()
    {
        return FilterIsApplied;
    }

    public void setFilterIsApplied(boolean filterIsApplied)
    {
        FilterIsApplied = filterIsApplied;
    }
}
