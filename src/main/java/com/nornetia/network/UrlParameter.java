package com.nornetia.network;

/**
 * One query parameter of a server url.
 */
public class UrlParameter {
    public String name;
    public String value;

    public UrlParameter(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
