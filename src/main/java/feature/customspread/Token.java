package feature.customspread;

import jxmlable.DontObfuscate;

/*
 * A piece of a spread formula.
 */
public
interface Token extends DontObfuscate
{
    /**
     * Each token picks the formatter that renders it.
     */
    TokenFormatter renderer();
    
}
