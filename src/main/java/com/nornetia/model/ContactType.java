package com.nornetia.model;

/**
 * How a contact text is shown and opened: an address opens a map, a phone number the dialer.
 */
public enum ContactType {
    ADDRESS,
    PHONE
}
