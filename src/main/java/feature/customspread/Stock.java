/*
 * Formula token for an instrument: a symbol, an optional live value handle, and the con id and
 * exchange pair to save. Loading a non-empty model replaces the symbol with the upper-cased
 * description of the model's tags and records its save data. An empty model clears the save data
 * but keeps the symbol. valueAt reads prices from the model's records and returns Double.MAX_VALUE
 * for any value that is missing. The model is transient, so Java serialization skips it.
 */
package feature.customspread;

import jclient.ValueHandle;
import jclient.record.KeepAlivePreference;
import jclient.Position2;

import jfix.ConidExchangePair;

import jutils.Logger;

public class Stock implements Token
{
    private          String m_symbol;
    private          ConidExchangePair m_saveData;
    private transient ValueHandle       model;
    public static final char            QUOTE  = '"';
    
    String getSymbol()
    {
        return this.m_symbol;
    }
    
    public ValueHandle getModel()
    {
        return this.model;
    }
    
    
    /**
     *  Returns the exchange and con id taken from the model, or null.
     */
    ConidExchangePair getSaveData()
    {
        return this.m_saveData;
    }
    
    @Override
    public TokenFormatter renderer()
    {
        return TokenFormatter.stock;
    }
    
    @Override
    public String toString()
    {
        // Prefers the model's display name and falls back to the symbol.
        return this.model != null ? this.model.getDisplayName() : this.m_symbol;
    }
    
    public Stock(String input)
    {
        this.m_symbol = input;
    }
    
    Stock(ValueHandle model)
    {
        // With an empty model the symbol stays null.
        this.load(model);
    }
    
    void load(ValueHandle model)
    {
        this.model = model;
        //------------------------------
        // Without a usable model there is nothing to save
        //------------------------------
        if (ValueHandle.isEmpty(this.model)) 
        {
            this.m_saveData = null;
        }
        else
        {
            this.m_symbol   = TokenFormatter.describeTags(this.model).toUpperCase();
            this.m_saveData = this.model.getConidExchangePair();
        }
    }
    
    /**
     * @return a new Stock with the same symbol, loaded from the same model
     */
    public Stock copy()
    {
        // The copy shares the same model object; load recomputes the symbol and save data from it.
        Stock result = new Stock(this.m_symbol);
        result.load(this.model);
        
        return result;
    }
    
    
    public double valueAt(int input)
    {
        // With no usable model, every index answers Double.MAX_VALUE.
        if (ValueHandle.isEmpty(this.model)) 
        {
            return Double.MAX_VALUE;
        }
        Position2 position = this.model.getRecords().get(KeepAlivePreference.AS_IS);
        
        // Index 4 is the bid, 5 the ask and 7 the last price; -1 and any other index give
        // Double.MAX_VALUE.
        switch (input)
        {
            case -1:
                return Double.MAX_VALUE;
            
            case 4:
                return position.hasBid() ? position.getBid() : Double.MAX_VALUE;
            
            case 5:
                return position.hasAsk() ? position.getAsk() : Double.MAX_VALUE;
            
            case 7:
                // For index 7 the order is the last-price override, then the mid when the contract
                // uses mark price and the mid is valid, then the last price.
                if (position.hasLastOverride())          return position.getLastOverride();
                if (this.model.getDetails().usesMarkPrice())
                {
                    double result = position.getMid();
                    if (Logger.isValid(result))
                        return result;
                }
                
                return position.hasLast() ? position.getLast() : Double.MAX_VALUE;
        }
        
        return Double.MAX_VALUE;
    }

    @Override
    public Object clone() throws CloneNotSupportedException
    {
        // Returns a copy from copy() instead of using Object.clone, so the model is shared rather
        // than cloned.
        return this.copy();
    }
}
