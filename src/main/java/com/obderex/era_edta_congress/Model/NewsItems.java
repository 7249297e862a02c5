/*
 * A named ArrayList of NewsItem elements; it keeps every list behaviour and adds nothing.
 */
package com.obderex.era_edta_congress.Model;

import java.util.ArrayList;

public class NewsItems extends ArrayList<NewsItem>
{
}
