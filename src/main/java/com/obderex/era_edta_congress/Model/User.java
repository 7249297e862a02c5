/*
 * Carries one delegate's data as a flat set of fields: identity (delegate_id, name, badge, rfid),
 * flag-like ints, lookup ids, and contact and address text. It is filled either by the 29-argument
 * constructor or field by field through the setters. Both paths write the same fields except
 * is_health_pro, which only its setter reaches. Getters return exactly what was last stored, and
 * several accessor names differ from their field names, so search by accessor when tracing a
 * field.
 */
package com.obderex.era_edta_congress.Model;

/**
 * Mutable holder for one delegate record, with a plain getter and setter for each field. Setters
 * store whatever they are given without any check. Without equals or hashCode, two instances
 * holding identical values still compare unequal.
 */
public class User
{
    /**
     * delegate_id is a plain int; a new instance holds 0 until one is set.
     */
    private int delegate_id;
    private String name;
    private String last_name;
    /**
     * badge is numeric while rfid is text, so the two are not interchangeable even when they hold
     * the same digits.
     */
    private int badge;
    /**
     * Held as a String, so any leading zeros or non-digit characters are kept exactly as given.
     */
    private String rfid;
    /**
     * These seven fields, visit_shire through reg_emats, are plain ints. Nothing here restricts
     * them to 0 or 1, so any value set is kept unchanged.
     */
    private int visit_shire;
    private int visit_dke;
    private int visit_dsa;
    private int is_era_member;
    private int visit_shs;
    private int visit_app;
    private int reg_emats;

    /**
     * The id_ ints hold bare numbers; no group, title, degree, country or payment object is
     * resolved here, and each defaults to 0.
     */
    private int id_group;
    private int id_title;
    private int id_degree;

    /**
     * id_country is an int key; Countries stores a country_id, but nothing here links the two.
     */
    private int id_country;
    private int id_payment;
    /**
     * id_transaction is a String, unlike the other id_ fields, so it may hold letters or leading
     * zeros.
     */
    private String id_transaction;
    private String dept;
    /**
     * The field name is plural, but its accessors are getInstitution and setInstitution.
     */
    private String institutions;

    /**
     * Reached through getAddress1 and getAddress2, without the underscore.
     */
    private String address_1;
    private String address_2;
    /**
     * zip is text, so postal codes with letters or leading zeros are kept intact.
     */
    private String zip;
    private String city;
    private String state;
    /**
     * email is stored as given; no format is checked.
     */
    private String email;
    /**
     * certificate is a String assigned as given; nothing here reads its content.
     */
    private String certificate;
    /**
     * A plain int like the visit fields, with no range enforced.
     */
    private int isregistered;
    /**
     * Kept as the raw String given. Nothing parses it or checks its format, so an empty or
     * malformed date is stored unchanged.
     */
    private String date;
    /**
     * Not among the constructor's parameters, so it stays 0 after either constructor until
     * setIs_health_pro is called.
     */
    private int is_health_pro;

    /**
     * Leaves every int field at 0 and every String field at null, so no getter may be assumed to
     * return a non-null String.
     */
    public User()
    {
    }

    /**
     * All 29 values are assigned in parameter order. Many neighbours share a type: visit_shire
     * through reg_emats are seven ints in a row, followed by long runs of Strings. Passing two
     * same-typed arguments in the wrong order therefore compiles and silently stores them in the
     * wrong fields.
     */
    public User(int delegate_id, String name, String last_name, int badge, String rfid, int visit_shire, int visit_dke, int visit_dsa, int is_era_member, int visit_shs, int visit_app, int reg_emats, int id_group, int id_title, int id_degree, int id_country, int id_payment, String id_transaction, String dept, String institutions, String address_1, String address_2, String zip, String city, String state, String email, String certificate, int isregistered, String date)
    {
        // Plain field copies with no null checks or defaults, so a null argument leaves that field
        // null.
        this.delegate_id = delegate_id;
        this.name = name;
        this.last_name = last_name;
        this.badge = badge;
        this.rfid = rfid;
        this.visit_shire = visit_shire;
        this.visit_dke = visit_dke;
        this.visit_dsa = visit_dsa;
        this.is_era_member = is_era_member;
        this.visit_shs = visit_shs;
        this.visit_app = visit_app;
        this.reg_emats = reg_emats;
        this.id_group = id_group;
        this.id_title = id_title;
        this.id_degree = id_degree;
        this.id_country = id_country;
        this.id_payment = id_payment;
        this.id_transaction = id_transaction;
        this.dept = dept;
        this.institutions = institutions;
        this.address_1 = address_1;
        this.address_2 = address_2;
        this.zip = zip;
        this.city = city;
        this.state = state;
        this.email = email;
        this.certificate = certificate;
        this.isregistered = isregistered;
        this.date = date;
    }

    public int getDelegate_id()
    {
        return delegate_id;
    }

    public void setDelegate_id(int delegate_id)
    {
        this.delegate_id = delegate_id;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getLast_name()
    {
        return last_name;
    }

    public void setLast_name(String last_name)
    {
        this.last_name = last_name;
    }

    public int getBadge()
    {
        return badge;
    }

    public void setBadge(int badge)
    {
        this.badge = badge;
    }

    public String getRfid()
    {
        return rfid;
    }

    public void setRfid(String rfid)
    {
        this.rfid = rfid;
    }

    public int getVisit_shire()
    {
        return visit_shire;
    }

    public void setVisit_shire(int visit_shire)
    {
        this.visit_shire = visit_shire;
    }

    public int getVisit_dke()
    {
        return visit_dke;
    }

    public void setVisit_dke(int visit_dke)
    {
        this.visit_dke = visit_dke;
    }

    public int getVisit_dsa()
    {
        return visit_dsa;
    }

    public void setVisit_dsa(int visit_dsa)
    {
        this.visit_dsa = visit_dsa;
    }

    public int getIs_era_member()
    {
        return is_era_member;
    }

    public void setIs_era_member(int is_era_member)
    {
        this.is_era_member = is_era_member;
    }

    public int getVisit_shs()
    {
        return visit_shs;
    }

    public void setVisit_shs(int visit_shs)
    {
        this.visit_shs = visit_shs;
    }

    public int getVisit_app()
    {
        return visit_app;
    }

    public void setVisit_app(int visit_app)
    {
        this.visit_app = visit_app;
    }

    public int getReg_emats()
    {
        return reg_emats;
    }

    public void setReg_emats(int reg_emats)
    {
        this.reg_emats = reg_emats;
    }

    public int getId_group()
    {
        return id_group;
    }

    public void setId_group(int id_group)
    {
        this.id_group = id_group;
    }

    public int getId_title()
    {
        return id_title;
    }

    public void setId_title(int id_title)
    {
        this.id_title = id_title;
    }

    public int getId_degree()
    {
        return id_degree;
    }

    public void setId_degree(int id_degree)
    {
        this.id_degree = id_degree;
    }

    public int getId_country()
    {
        return id_country;
    }

    public void setId_country(int id_country)
    {
        this.id_country = id_country;
    }

    public int getId_payment()
    {
        return id_payment;
    }

    public void setId_payment(int id_payment)
    {
        this.id_payment = id_payment;
    }

    public String getId_transaction()
    {
        return id_transaction;
    }

    public void setId_transaction(String id_transaction)
    {
        this.id_transaction = id_transaction;
    }

    public String getDept()
    {
        return dept;
    }

    public void setDept(String dept)
    {
        this.dept = dept;
    }

    /**
     * Returns the institutions field; only the accessor's name is singular.
     */
    public String getInstitution()
    {
        return institutions;
    }

    public void setInstitution(String institutions)
    {
        this.institutions = institutions;
    }

    public String getAddress1()
    {
        return address_1;
    }

    public void setAddress1(String address_1)
    {
        this.address_1 = address_1;
    }

    public String getAddress2()
    {
        return address_2;
    }

    public void setAddress2(String address_2)
    {
        this.address_2 = address_2;
    }

    public String getZip()
    {
        return zip;
    }

    public void setZip(String zip)
    {
        this.zip = zip;
    }

    public String getCity()
    {
        return city;
    }

    public void setCity(String city)
    {
        this.city = city;
    }

    public String getState()
    {
        return state;
    }

    public void setState(String state)
    {
        this.state = state;
    }

    public String getEmail()
    {
        return email;
    }

    public void setEmail(String email)
    {
        this.email = email;
    }

    public String getCertificate()
    {
        return certificate;
    }

    public void setCertificate(String certificate)
    {
        this.certificate = certificate;
    }

    /**
     * Accessor for the isregistered field; the underscore exists only in the method name.
     */
    public int getIs_registered()
    {
        return isregistered;
    }

    public void setIs_registered(int isregistered)
    {
        this.isregistered = isregistered;
    }

    public String getDate()
    {
        return date;
    }

    public void setDate(String date)
    {
        this.date = date;
    }

    /**
     * Returns 0 for any instance built by the 29-argument constructor unless the setter was called
     * afterwards.
     */
    public int getIs_health_pro()
    {
        return is_health_pro;
    }

    public void setIs_health_pro(int is_health_pro)
    {
        this.is_health_pro = is_health_pro;
    }
}
