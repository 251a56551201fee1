/*
 * Base for lambdas that store a fixed arity and render their text through the shared reflection
 * factory.
 */
package reflect;

import checks.Checks;

import java.io.Serializable;

public abstract class LambdaBase<R> implements ArityAware<R>,Serializable{
    public final int arity;

    @Override
    public final String toString(){
        String renderLambdaToString = ReflectionHolder.factory.renderLambdaToString(this);
        // Guards against a null rendering coming back from the factory.
        Checks.checkValueNotNull(renderLambdaToString, "renderLambdaToString(this)");
        return renderLambdaToString;
    }

    public LambdaBase(int arity){
        this.arity = arity;
    }

    @Override
    public final int getArity(){
        return arity;
    }
}
