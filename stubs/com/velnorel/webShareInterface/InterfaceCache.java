package com.velnorel.webShareInterface;

/**
 * Stand-in for the console library's marker of a per-server cache kept in a numbered slot.
 */
public interface InterfaceCache
{
}
