/*
 * JSON model of one directory profile: the parser fills each @Key field from the reply key of the
 * same name, a key missing from the reply leaves its field null, and keys without a field are kept
 * in the GenericJson map rather than dropped.
 */
package com.prinezo.whitepages.userEP.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

/**
 * A directory profile as the userEP API returns it; id is the person's email.
 */
public final class UserProfileInfo extends GenericJson {
    @Key private String id;
    @Key private String name;
    @Key private String surname;
    @Key private String mobile;
    @Key private String officePhone;
    @Key private String alternateMobile;
    @Key private String itimJobTitle;
    @Key private String picUrl;

    public String getId() { return id; }
    public String getName() { return name; }
    public String getSurname() { return surname; }
    public String getMobile() { return mobile; }
    public String getOfficePhone() { return officePhone; }
    public String getAlternateMobile() { return alternateMobile; }
    public String getItimJobTitle() { return itimJobTitle; }
    public String getPicUrl() { return picUrl; }
}
