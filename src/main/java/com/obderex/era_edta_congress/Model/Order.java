/*
 * Data record for an order: its own order_id, the talk_id and delegate_id it refers to, an rf_id
 * String, an order date and orderedFrom as Strings, and an int status. The fields are only stored
 * and returned; no method validates or changes them. Two fields use camelCase names while the rest
 * use underscores, and each accessor follows its own field's name.
 */
package com.obderex.era_edta_congress.Model;

public class Order
{
    private int order_id;
    private int talk_id;
    private String rf_id;
    private int delegate_id;
    /**
     * The date is a raw String, so whatever format the caller supplies is kept as is.
     */
    private String orderDate;
    private int status;
    private String orderedFrom;

    public Order()
    {
    }

    /**
     * The seven arguments follow the field declaration order. order_id, talk_id and delegate_id
     * are all ints and are easy to swap by mistake without a compile error.
     */
    public Order(int order_id, int talk_id, String rf_id, int delegate_id, String orderDate, int status, String orderedFrom)
    {
        this.order_id = order_id;
        this.talk_id = talk_id;
        this.rf_id = rf_id;
        this.delegate_id = delegate_id;
        this.orderDate = orderDate;
        this.status = status;
        this.orderedFrom = orderedFrom;
    }

    public int getOrder_id()
    {
        return order_id;
    }

    public void setOrder_id(int order_id)
    {
        this.order_id = order_id;
    }

    public int getTalk_id()
    {
        return talk_id;
    }

    public void setTalk_id(int talk_id)
    {
        this.talk_id = talk_id;
    }

    public String getRf_id()
    {
        return rf_id;
    }

    /**
     * rf_id is a String, unlike the int ids, so any text, including null, is stored as given.
     */
    public void setRf_id(String rf_id)
    {
        this.rf_id = rf_id;
    }

    public int getDelegate_id()
    {
        return delegate_id;
    }

    public void setDelegate_id(int delegate_id)
    {
        this.delegate_id = delegate_id;
    }

    public String getOrderDate()
    {
        return orderDate;
    }

    public void setOrderDate(String orderDate)
    {
        this.orderDate = orderDate;
    }

    public int getStatus()
    {
        return status;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }

    public String getOrderedFrom()
    {
        return orderedFrom;
    }

    public void setOrderedFrom(String orderedFrom)
    {
        this.orderedFrom = orderedFrom;
    }
}
