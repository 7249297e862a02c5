/*
 * An empty type: no fields and only a no-argument constructor.
 */
package com.obderex.era_edta_congress.Model;

/**
 * News feed item. No caller reads or writes any field yet.
 */
public class NewsItem
{
    public NewsItem()
    {
    }
}
