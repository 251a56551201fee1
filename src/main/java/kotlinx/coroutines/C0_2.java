package kotlinx.coroutines;

import kotlin.coroutines.AbstractCoroutineContextElement;

public abstract class C0_2
    extends AbstractCoroutineContextElement
{

    protected C0_2()
    {
        // Constructed with a null key.
        super(null);
    }

    /**
     * One shared instance, created when the class loads.
     */
    public static final x_2 a = new x_2();
}
