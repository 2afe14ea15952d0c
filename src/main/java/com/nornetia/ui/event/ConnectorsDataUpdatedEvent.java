/*
 * Has no fields; an instance carries nothing beyond its own type.
 */
package com.nornetia.ui.event;

public class ConnectorsDataUpdatedEvent {
}
