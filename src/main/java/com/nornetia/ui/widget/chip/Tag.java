package com.nornetia.ui.widget.chip;

/**
 * Anything shown as a chip: a tag, a diet or a basic type such as a meal type.
 */
public interface Tag {
    String getName();
}
