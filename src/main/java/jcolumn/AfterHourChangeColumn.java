/*
 * Shows the after-hours change of a row's quote. It subscribes to the after-hours change, last
 * price and today's price units plus the after-hours generic tick. Text and numeric values come
 * from CloseChanges, and the renderer colours the cell by comparing the row's source price with
 * the last price.
 */
package jcolumn;

import java.awt.Color;
import java.awt.Component;
import java.util.List;

import generictick.GenericTick;
import generictick.GenericTicks;

import jclient.ClientContext;
import jclient.TableRow;
import jclient.closeprice.CloseChanges;
import jclient.record.MarketDataUnit;

import ji18n.Language;

import jutils.ColorPalette;
import jutils.Logger;

public class AfterHourChangeColumn extends CloseColumn implements GenericTickColumn {

    private static final List DATA_UNITS =
            unitsOf(new MarketDataUnit[]{
                    MarketDataUnit.AFTER_HOUR_CHANGE,
                    MarketDataUnit.LAST_PRICE,
                    MarketDataUnit.TODAYS_PRICE});

    /**
     * Default column id is 579; subclasses pass their own id through the second constructor.
     */
    public AfterHourChangeColumn() {
        this(579);
    }

    public AfterHourChangeColumn(int columnId) {
        super(columnId);
    }

    @Override
    public void configure(ClientContext ctx, Layout l, int lockLevel) {
        super.configure(ctx, l, lockLevel);
        m_name = Language.get("After_Hour_Change");
        m_description = Language.get("After_Hour_Change");
    }

    @Override
    public Object getValue(TableRow row) {
        return CloseChanges.afterHourChange(row.getQuote());
    }

    @Override
    public double getDoubleValue(TableRow row) {
        return CloseChanges.afterHourChangeValue(row.getQuote());
    }

    @Override
    public List getMarketDataUnits() {
        return DATA_UNITS;
    }

    @Override
    public void customizeRenderer(TableRow tr, boolean selected, Component comp) {
        // The configured colours are applied first, so rows without an active after-hours session
        // keep them.
        applyForegroundColor(comp, getForegroundColor());
        applyBackgroundColor(comp, getBackgroundColor());

        if (tr.getQuote() == null || !tr.getQuote().isAfterHoursActive())
            return;

        // During after hours the text turns white, and it stays white when the source price is
        // invalid or equal to the last price.
        comp.setForeground(Color.white);

        double lastPrice = tr.getQuote().getPrices().getLast();
        double iPrice = tr.getQuote().getPrices().getFor(tr.getSource()).getPrice();
        // A source price above the last price applies the positive palette, and one below applies
        // the negative palette. For example, a source price of 101 against a last price of 100 is
        // positive.
        if (Logger.isValid(iPrice) && lastPrice != iPrice) {
            if (iPrice > lastPrice)
                ColorPalette.applyPositive(comp);
            else
                ColorPalette.applyNegative(comp);
        }
    }

    public GenericTick[] getGenericTicks() {
        return new GenericTick[]{GenericTicks.AFTER_HOURS};
    }
}
