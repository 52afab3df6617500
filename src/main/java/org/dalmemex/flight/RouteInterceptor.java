/*
 * Final chain step. It finds a resolver for the request path, possibly after a rewriter changes
 * it, resolves it for the target, and checks the result with the validator for the target's class.
 * It throws a distinct exception at each failed step.
 */
package org.dalmemex.flight;

import org.dalmemex.exception.ContextException;
import org.dalmemex.exception.ModelException;
import org.dalmemex.exception.ObjectException;
import org.dalmemex.exception.ReferenceException;
import org.dalmemex.exception.ValueException;

public class RouteInterceptor implements Interceptor {
    @Override
    public boolean intercept(Chain chain) {
        Flight flight = Flight.getInstance();
        ResolverRegistry registry = flight.getRegistry();

        Request2.Builder builder = chain.getRequest().toBuilder();
        Resolver resolver = null;
        Request2.Builder targetBuilder = builder;
        // Both rewrite methods are called on each rewriter in order; the first that returns a
        // builder wins, and its path is looked up.
        for (Rewriter rewriter : flight.rewriters) {
            String path = rewriter.rewrite(builder.path);
            Request2.Builder rewritten = rewriter.rewrite(builder, builder.path);
            if (rewritten != null) {
                targetBuilder = rewritten;
                targetBuilder.setPath(path);
                resolver = registry.findResolver(path);
                break;
            }
        }
        // A rewritten path with no resolver falls back to the original path, but the rewritten
        // builder is still used to build the request.
        if (resolver == null) {
            resolver = registry.findResolver(chain.getRequest().getPath());
        }
        if (resolver == null) {
            throw new ModelException(chain.getRequest().getPath() + " Not Found", chain.getRequest());
        }

        Object target = chain.getTarget();
        Validator validator = flight.findValidator(target.getClass());
        if (validator == null) {
            throw new ObjectException(chain.getTarget().getClass() + "Not Support", chain.getTarget());
        }
        Request2 request = targetBuilder.build();
        Object info = resolver.resolve(chain.getTarget(), request);
        if (info == null) {
           throw new ReferenceException(chain.getRequest().getPath() + " Not Found", chain.getRequest());
        }
        if (!validator.supports(resolver.getType())) {
            throw new ContextException("", target);
        }
        if (!validator.validate(target, request, info)) {
            throw new ValueException("", target);
        }
        // Never calls proceed, so nothing after it in the chain runs.
        return true;
    }
}
