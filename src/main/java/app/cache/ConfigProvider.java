/*
 * Interface for anything that can supply a configuration object of type e_2.
 */
package app.cache;

import g3.e_2;

public interface ConfigProvider {

    e_2 getConfig();
}
