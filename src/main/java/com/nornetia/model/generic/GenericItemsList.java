package com.nornetia.model.generic;

import com.nornetia.model.DataList;

/**
 * A server list of items of any kind, or of sections holding them.
 */
public class GenericItemsList extends DataList<GenericItem> {
}
