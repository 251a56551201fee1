package com.vivo.widget.hover.scene;

/** Stand-in for the maker's hover SDK: the hover scene of a single target (no settings). */
public class SingleScene {
}
