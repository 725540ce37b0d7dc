package com.rose.config;

import java.io.IOException;

/**
 * Stand-in for the maker's config-file object: a struct that stores itself as a named node
 * with attributes and child nodes.
 */
public interface ConfigFileObject
{
    /** Returns 0, or an error code that the caller passes on. */
    int readObject(ConfigFileInput in) throws IOException;

    void writeObject(ConfigFileOutput out) throws IOException;
}
