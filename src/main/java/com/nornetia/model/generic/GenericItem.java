package com.nornetia.model.generic;

/**
 * An entry of a server list. The network layer picks each implementation by its JSON "type",
 * given by the class's TYPE constant.
 */
public interface GenericItem {
}
