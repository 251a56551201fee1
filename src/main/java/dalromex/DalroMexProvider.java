/*
 * Exposes a ResponsiveState; DalroMexController implements it.
 */
package dalromex;

public interface DalroMexProvider {
    
    ResponsiveState getDalroMex();
}
