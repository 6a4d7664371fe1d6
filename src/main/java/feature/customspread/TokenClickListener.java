/*
 * On any mouse click over a token, prepares the symbol lookup for the spread and adds that token
 * as a stock. The token is cast to Stock, so it must only be attached to stock tokens; any other
 * kind throws ClassCastException.
 */
package feature.customspread;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Lets the user add stock from the formula.
 * 
 */
class TokenClickListener extends MouseAdapter
{
    final CustomSpread           spread;
    final Token                    token;
    final AbstractSymbolLookup handler;
    
    TokenClickListener(CustomSpread spread, AbstractSymbolLookup handler, Token token)
    {
        this.spread  = spread;
        this.handler = handler;
        this.token   = token;
    }
    
    @Override
    public void mouseClicked(MouseEvent e)
    {
        this.handler.initialize(this.spread, true);
        this.handler.addStock((Stock)this.token);
    }   
}
