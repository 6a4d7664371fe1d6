/*
 * Holds a token list and evaluates it through Expression.evaluateWith each time apply is called
 * with a ValueVisitor.
 */
package feature.customspread;

import java.util.List;

class ListResolver implements ResultFunction {
    final List list;


    ListResolver(List list) {
        this.list = list;
    }


    public Object apply(ValueVisitor resolver) {
        return Expression.evaluateWith(list, resolver);
    }

}
