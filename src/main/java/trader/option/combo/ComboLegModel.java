/*
 * Keeps the rows of a combo-leg table: committed legs, a blank placeholder row for picking another
 * option, and, while editing, an add-leg row, a spacer and a pending leg on the underlying. Each
 * structural change goes through rebuildRows, which refills the row model in that order, re-marks
 * legs sharing a contract as duplicates and fires a refresh. The option SecDefs from setLegsFrom
 * are the candidates each leg can pick from. An observed account decides whether ordering is
 * enabled and holds open/close codes indexed by row position, and buildCombo turns the legs into a
 * ComboContract.
 */
package trader.option.combo;

import jattrib.attribs.OpenCloseAttrib;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import jclient.ClientContext;
import jclient.ValueHandle;
import jclient.ValueHolder;
import jclient.record.RecordListener;

import jalrorio.ComboContract;
import jalrorio.OpenCloseCodec;

import jfix.AccountCheck;
import jfix.OpenCloseValue;
import jfix.OrderSide;

import jsecdef.SecDef;
import jsecdef.SecDefList;

import jtable.basic.RowCollection;
import jtable.basic.RowList;
import jtable.basic.RowTableModel;

import jutils.Logger;
import jutils.Refreshable;

import trader.common.FontUtil;
import trader.order.OrderAccess;

public class ComboLegModel extends RowTableModel
    implements Observer
{

    /**
     * Set by setUnderlying. New pending legs use it as their security, and addBySecurityType
     * compares conids against it.
     */
    private ValueHandle underlying;
    /**
     * Starts as ValueHandle.EMPTY. setDefaultSecurity moves securityListener from the old value to
     * the new one.
     */
    private ValueHandle defaultSecurity;
    /**
     * Option SecDefs from the last setLegsFrom call. When it is empty, no leg can be added and no
     * cell is editable.
     */
    private List legs;
    /**
     * Extra leg on the underlying, created by addPendingLeg or setEditing(true) and cleared by
     * setEditing(false). rebuildRows appends it after the other rows.
     */
    private ComboLeg pendingLeg;
    /**
     * Non-null only while editing is on, and hasPendingLeg tests this field rather than
     * pendingLeg.
     */
    private ComboLeg addLegRow;
    private final Refreshable refreshCallback;
    /**
     * Committed legs in order. The row model is rebuilt from this list, and each non-empty
     * security here has securityListener attached.
     */
    private final ArrayList<ComboLeg> legRows;
    private ValueHolder account;
    /**
     * Blank row shown after the legs while another leg fits. Once a security is picked in it,
     * updateLeg commits it as a leg and puts a fresh blank in its place.
     */
    private ComboLeg placeholderLeg;
    /**
     * Cell that customizeRenderer darkens, with -1 meaning none. It is changed only through the
     * static setters below.
     */
    private int selectedRow;
    private int selectedColumn;
    private final RecordListener securityListener;
    private final OptionComboLayout layout;

    private ValueHolder getAccount()
    {
        return account;
    }

    public ValueHandle getUnderlying()
    {
        return underlying;
    }

    public List getLegs()
    {
        return legs;
    }

    /**
     * True only between setEditing(true) and setEditing(false), since only that pair sets and
     * clears addLegRow.
     */
    public boolean hasPendingLeg()
    {
        return addLegRow != null;
    }

	public RowList getRowModel()
    {
        return (RowList)super.getModel();
    }

    private static final ClientContext getClientContext()
    {
        return ClientContext.getInstance();
    }

    public ComboLegModel(OptionComboLayout layout, Refreshable refreshCallback)
    {
        super(layout.getColumnLayout());
        defaultSecurity = ValueHandle.EMPTY;
        legs = Collections.emptyList();
        legRows = new ArrayList<ComboLeg>();
        placeholderLeg = new ComboLeg(null, 1);
        selectedRow = -1;
        selectedColumn = -1;
        securityListener = new ComboSecurityListener(this);
        this.refreshCallback = refreshCallback;
        this.layout = layout;
    }

	public boolean isRowModelEmpty() {
        return getRowModel().isEmpty();
    }

    /**
     * Replaces any pending leg with one on the underlying for qty, and does nothing when canAddLeg
     * is false.
     */
    public void addPendingLeg(int qty)
    {
        if (!canAddLeg()) {
            return;
        }
        pendingLeg = new ComboLeg(underlying, qty);
        rebuildRows(true);
    }

    public void setUnderlying(ValueHandle value)
    {
        // An equal contract keeps the current legs. Otherwise the candidates are dropped (null
        // list) and the rows cleared until setLegsFrom supplies a new chain.
        if(Logger.equalContracts(underlying, value))
            return;
        underlying = value;
        setLegsFrom(null, false);
    }

    public void resetLegs()
    {
		for (Object row : getRowModel()) {
			((ComboLeg) row).reset();
		}
        rebuildRows(true);
    }

    public ComboContract buildCombo(boolean addSinglePending)
    {
        // Returns null when any committed leg is a duplicate or has no security. With
        // addSinglePending false, the pending leg is appended and more than one leg is required:
        // one committed leg plus a pending leg gives 2 legs and a combo, while one leg alone gives
        // null. With addSinglePending true, the pending leg is left out and even a one-leg combo
        // is returned.
        ComboContract combo = new ComboContract(null, null);
        Set ecs = new HashSet();
        for (ComboLeg legRow : legRows) {
			if (legRow.isDuplicate() || legRow.getSecurity() == null) {
				return null;
			}
			ecs.add(legRow.getSecurity().getConid());
			combo.addLeg(legRow.toContractLeg());
		}
        if(!addSinglePending && pendingLeg != null)
        {
            if(pendingLeg.isDuplicate())
                return null;
            combo.addLeg(pendingLeg.toContractLeg());
        }
        return addSinglePending || combo.getLegCount() > 1 ? combo : null;
    }

    public boolean canAddLeg()
    {
        if (legs.isEmpty())
        {
            return false;
        }
        // At most three legs, one fewer while a pending leg is being edited
        int m = legRows.size();
        // Example: with no pending leg, 3 committed legs gives 3 <= 3, so another may be added.
        // With a pending leg the limit drops to 3 - 1 = 2.
        if(m <= 3 - (pendingLeg != null ? 1 : 0))
            return true;
        else
            return false;
    }
    /**
     * Checks if the combo has any leg.
     * @return True if the combo has any leg, or False otherwise.
     */
    public boolean hasLegs(){
    	// An empty candidate list counts as no legs, even if rows remain.
    	if (legs.isEmpty()) {
    		return false;
    	}
    	return !legRows.isEmpty();
    }

    public boolean canAddOrPending()
    {
        // True only when no pending leg exists yet and another leg still fits.
        return pendingLeg == null && canAddLeg();
    }

    @Override
	public boolean isCellEditable(int rowIdx, int colIdx)
    {
        if (legs.isEmpty())
        {
            return false;
        }
        else
        {
            return super.isCellEditable(rowIdx, colIdx);
        }
    }

    /**
     * Keeps only option SecDefs, in list order. A null list gives an immutable empty list.
     */
    private List createLegs(SecDefList ecList)
    {
        if(ecList == null)
            return Collections.emptyList();
        ArrayList l = new ArrayList();
        Logger.debug("Option trader combo model, creating leg ecs:" + ecList.size());
        for(Iterator it = ecList.iterator(); it.hasNext();)
        {
            SecDef legSec = (SecDef)it.next();
            if(legSec.getSecType().isOption())
                l.add(legSec);
        }

        return l;
    }

    public void setLegsFrom(SecDefList ecList, boolean triggeredByUnderlying)
    {
        // The legs are replaced before the layout is told, so it sees the new list. clearLegs then
        // ends editing, which rebuilds the rows.
        legs = createLegs(ecList);
        layout.onLegsChanged(triggeredByUnderlying);
        clearLegs();
    }

    /**
     * Ordering is enabled when the account is valid and unrestricted, or else when combo trading
     * is allowed for it or its access level is 5. A null account disables ordering.
     */
    private boolean computeEnabled()
    {
        if(ValueHolder.isNull(account))
            return false;
        boolean enabled = getAccount().isValid()
                && !AccountCheck.isRestricted(getAccount().getAccount(), getAccount().getAccountType());
        if(enabled)
            return true;
        if(OrderAccess.canTradeCombos(getAccount()))
            return true;
        return OrderAccess.getAccessLevel(getAccount()) == 5;
    }

    /**
     * Observer callback from the account. A disposed account is dropped through setAccount(null),
     * which detaches this observer and disables ordering; any other change recomputes enablement.
     */
    public void update(Observable o, Object arg)
    {
        if(!ValueHolder.isNull(account) && account.isDisposed())
        {
            setAccount(null);
            return;
        } else
        {
            layout.setOrderEnabled(computeEnabled());
            return;
        }
    }

    public void setAccount(ValueHolder value)
    {
        // Detaching from the old holder first stops its later changes from reaching this model.
        if(!ValueHolder.isNull(account))
            account.deleteObserver(this);
        account = value;
        if(!ValueHolder.isNull(account))
            account.addObserver(this);
        layout.setOrderEnabled(computeEnabled());
    }

    private int indexOfLeg(ComboLeg leg)
    {
        for(int i = 0; i < getRowModel().size(); i++)
            if(leg == getRowModel().get(i))
                return i;

        return -1;
    }

    /**
     * Writes an open/close code into the slot matching the leg's row position, so the second row
     * writes codes[1]. It does nothing when there is no account, when open/close does not apply to
     * the account, or when the leg is not a row or its index is past the code array.
     */
    public void setLegValue(ComboLeg leg, String value)
    {
        if(account == null)
            return;
        if(!OpenCloseAttrib.isApplicable(getAccount().getAccountType(), getAccount().getCategory()))
            return;
        int idx = indexOfLeg(leg);
        // The whole code array is read, one slot is changed, and the array is stored back through
        // setCodes.
        int values[] = getAccount().getOpenCloseCodes().getCodes();
        if(idx < 0)
            return;
        if(idx >= values.length)
        {
            return;
        } else
        {
            values[idx] = OpenCloseCodec.encode(value);
            getAccount().getOpenCloseCodes().setCodes(values);
            getAccount().getOpenClose().setValue(OpenCloseValue.parse(value));
            return;
        }
    }

    /**
     * Mirror of setLegValue. It returns empty text when there is no account, when the leg is not a
     * row, or when its index is past the codes.
     */
    public String getLegValue(ComboLeg leg)
    {
        if(account == null)
            return "";
        int idx = indexOfLeg(leg);
        int values[] = getAccount().getOpenCloseCodes().getCodes();
        if(idx < 0)
            return "";
        if(idx >= values.length)
        {
            return "";
        } else
        {
            int value = values[idx];
            return OpenCloseCodec.decode(value);
        }
    }

    /**
     * Detaches securityListener from every committed leg before dropping them, so no stale leg
     * keeps receiving record updates. It then gives a fresh placeholder and ends editing, which
     * rebuilds the rows.
     */
    public void clearLegs()
    {
        getRowModel().clear();
        for(Iterator<ComboLeg> it = legRows.iterator(); it.hasNext();)
        {
            ValueHandle security = it.next().getSecurity();
            if(!ValueHandle.isEmpty(security))
                security.getRecords().removeListener(securityListener);
        }

        legRows.clear();
        placeholderLeg = new ComboLeg(null, 1);
        setEditing(false);
    }

    /**
     * Removing the pending leg only ends editing. Otherwise the leg's listener is detached;
     * removing the last committed leg ends editing, and any other removal rebuilds the rows.
     */
    public void removeLeg(ComboLeg leg)
    {
        if(pendingLeg == leg)
        {
            setEditing(false);
            return;
        }
        if(!ValueHandle.isEmpty(leg.getSecurity()))
            leg.getSecurity().getRecords().removeListener(securityListener);
        legRows.remove(leg);
        if(legRows.isEmpty())
        {
            setEditing(false);
            return;
        }
        rebuildRows(true);
    }

	/**
	 * Refused when another leg cannot fit, or, unless forceCreate is set, when a leg already has
	 * an equal contract. forceCreate lets updateLeg add duplicates, which resetLegStates then
	 * marks.
	 */
	public boolean addSecurity(ValueHandle security, OrderSide position,
			int quantity, boolean forceCreate) {
		if (!canAddLeg())
			return false;
		if (!forceCreate && containsSecurity(security))
			return false;
		// The listener is attached here, and removeLeg and clearLegs detach it again using the
		// leg's security.
		security.getRecords().addListener(securityListener, 6);
		ComboLeg leg = new ComboLeg(security, quantity);
		// With no side given, sides alternate: SELL when no legs exist or the last leg (not the
		// placeholder row shown after it) is not SELL, else BUY.
		if (position == null) {
			position = OrderSide.SELL;
			if (legRows.size() > 0) {
				ComboLeg previous = legRows.get(legRows.size() - 1);
				if (previous.getSide() == OrderSide.SELL)
					position = OrderSide.BUY;
			}
		}
		leg.setSide(position);
		legRows.add(leg);
		rebuildRows(true);
		return true;
	}

    public final int rejectLeg(ComboLeg comboLeg, int index) {
		throw new RuntimeException("Could call this method");
	}

    /**
     * Wraps each candidate SecDef in a LegFilter and keeps those the given filter matches, giving
     * the securities a leg may choose.
     */
    private List filterLegs(LegFilter filter)
    {
        ArrayList filtered = new ArrayList();
		for (Iterator it = legs.iterator(); it.hasNext();) {
			SecDef legSec = (SecDef) it.next();
            if(filter.matches(new LegFilter(legSec)))
                filtered.add(legSec);
        }

        return filtered;
    }

    /**
     * Runs after a leg's cell changes, and locked legs are skipped. The candidates are refreshed
     * first. Once the placeholder has a security, it is committed with its side and quantity. For
     * any other leg, a changed security re-marks duplicates and moves securityListener from the
     * old security to the new one.
     */
    public void updateLeg(ComboLeg leg)
    {
        if(leg.isLocked())
            return;
        ValueHandle oldSecurity;
        ValueHandle newSecurity;
        boolean wasActive;
        oldSecurity = leg.getSecurity();
        leg.setCandidates(filterLegs(new LegFilter(leg)));
        if(leg == placeholderLeg)
        {
            if(leg.getSecurity() == null)
                return;
            addSecurity(leg.getSecurity(), leg.getSide(), leg.getQuantity(), true);
            placeholderLeg = new ComboLeg(null, 1);
            rebuildRows(true);
            return;
        }
        newSecurity = leg.getSecurity();
        // Reference comparison: the same handle means there is no listener to move and no refresh.
        if(oldSecurity == newSecurity)
            return;
        resetLegStates();
        wasActive = !ValueHandle.isEmpty(oldSecurity);
        if(wasActive)
            oldSecurity.getRecords().removeListener(securityListener);
        if(!ValueHandle.isEmpty(newSecurity))
            newSecurity.getRecords().addListener(securityListener, 6);
        fireRefresh(true);
    }

    public boolean isPendingLeg(ComboLeg leg)
    {
        return leg == placeholderLeg;
    }

    @Override
	public void destroy()
    {
        // The account observer is detached before the rows are cleared, so no enablement update
        // runs during teardown.
        if(!ValueHolder.isNull(account))
        {
            account.deleteObserver(this);
            account = null;
        }
        clearLegs();
        setDefaultSecurity(ValueHandle.EMPTY);
        super.destroy();
    }

    /**
     * Clears all duplicate flags, then compares each pair of committed legs once. Example: with
     * legs A, B, A, the pass from row 0 flags rows 0 and 2, and B stays unflagged.
     */
    private void resetLegStates()
    {
        for(Iterator<ComboLeg> it = legRows.iterator(); it.hasNext();)
            it.next().setDuplicate(false);

        for(int i = 0; i < legRows.size() - 1; i++) {
        	propagateLegMatch(i + 1, legRows.get(i));
        }
    }

    private void propagateLegMatch(int from, ComboLeg legA)
    {
        for(int j = from; j < legRows.size(); j++)
        {
            ComboLeg legB = legRows.get(j);
            if(Logger.equalContracts(legA.getSecurity(), legB.getSecurity()))
            {
                legA.setDuplicate(true);
                legB.setDuplicate(true);
            }
        }

    }

    private boolean containsSecurity(ValueHandle security)
    {
        for(Iterator<ComboLeg> it = legRows.iterator(); it.hasNext();)
        {
            ComboLeg leg = it.next();
            if(Logger.equalContracts(security, leg.getSecurity()))
                return true;
        }

        return false;
    }

    /**
     * A non-option with the underlying's conid becomes a pending leg of 100. A security whose
     * underlying conid differs is logged and dropped. Anything else is added as a 1-lot leg with
     * an alternating side.
     */
    private void addBySecurityType(ValueHandle security)
    {
        if(!security.getSecType().isOption() && security.getConid() == underlying.getConid())
        {
            addPendingLeg(100);
            return;
        }
        if(security.getUnderlyingConid() != underlying.getConid())
        {
            Logger.warning(String.format(" Sec type is %s", new Object[] {
                security.getSecType()
            }));
            return;
        }
        addSecurity(security, null, 1, false);
    }

    /**
     * The sign picks the side: 5 gives BUY 5, -5 gives SELL 5, and 0 gives SELL 0.
     */
    public void setPendingQuantity(int quantity)
    {
        if(pendingLeg == null)
            return;
        pendingLeg.setQuantity(Math.abs(quantity));
        pendingLeg.setSide(quantity > 0 ? OrderSide.BUY : OrderSide.SELL);
    }

    public int getPendingQuantity()
    {
        if(pendingLeg == null)
            return 0;
        else
            return pendingLeg.getQuantity() != 0x7fffffff ? pendingLeg.getQuantity() : 0;
    }

    public void setDefaultSecurity(ValueHandle security)
    {
        if(!ValueHandle.isEmpty(defaultSecurity))
            defaultSecurity.getRecords().removeListener(securityListener);
        defaultSecurity = security;
        if(!ValueHandle.isEmpty(defaultSecurity))
            defaultSecurity.getRecords().addListener(securityListener, 6);
        fireTableDataChanged();
    }

    /**
     * Turning editing on makes a zero-quantity pending leg on the underlying plus an add-leg row.
     * Turning it off drops both and clears the default security. Either way the rows are rebuilt.
     */
    public void setEditing(boolean ecPanelVisible)
    {
        if(ecPanelVisible)
        {
            pendingLeg = new ComboLeg(underlying, 0);
            addLegRow = new AddLegRow(this, null);
        } else
        {
            pendingLeg = null;
            addLegRow = null;
            setDefaultSecurity(ValueHandle.EMPTY);
        }
        rebuildRows(true);
    }

    /**
     * Row order is committed legs, then the placeholder if another leg fits. While editing, an
     * add-leg row and a spacer come next (only with two or more legs), followed by the pending
     * leg. A pending leg outside editing is appended alone.
     */
    private void rebuildRows(boolean refresh)
    {
        getRowModel().clear();
        getRowModel().addAll(legRows);
        if(canAddLeg())
            getRowModel().add(placeholderLeg);
        if(hasPendingLeg())
        {
            int m = legRows.size();
            if(m > 1)
            {
                getRowModel().add(addLegRow);
                getRowModel().add(new SpacerRow());
            }
            getRowModel().add(pendingLeg);
        } else if(pendingLeg != null)
        {
            getRowModel().add(pendingLeg);
        }
        layout.setAddingLeg(hasPendingLeg());
        resetLegStates();
        fireRefresh(refresh);
    }

    public void fireRefresh(boolean updateLegs)
    {
        // The table is told first, then the owner's callback gets the flag saying whether legs
        // need updating.
        fireTableDataChanged();
        refreshCallback.refresh(updateLegs);
    }

    @Override
	public final TableCellRenderer getCellRenderer(int rowIdx, int colIdx)
    {
        // The cast requires every column of this layout to be an OptionLegColumn.
        OptionComboLayout.OptionLegColumn column = (OptionComboLayout.OptionLegColumn)getColumnAt(colIdx, rowIdx);
        return column.getRenderer(this, (ComboLeg)getRowObject(rowIdx, colIdx));
    }

    public ComboTable createTable()
    {
        ComboTable table = new ComboTable(this, this);
        ComboMouseHandler handler = new ComboMouseHandler(this, table);
        table.addMouseListener(handler);
        table.addMouseMotionListener(handler);
        return table;
    }

    @Override
	public void customizeRenderer(JTable table, Component comp, int rowIdx, int colIdx, boolean isSelected, 
    		boolean hasFocus)
    {
        super.customizeRenderer(table, comp, rowIdx, colIdx, isSelected, hasFocus);
        ComboLeg leg = (ComboLeg)getRowObject(rowIdx, colIdx);
        // The duplicate highlight wins over selection shading.
        if(leg != null && leg.isDuplicate())
        {
            comp.setBackground(FontUtil.HIGHLIGHT_BACKGROUND);
            return;
        }
        // The selected cell is darkened only when its background is black.
        if (comp.getBackground() == Color.black) {
            if ((rowIdx == selectedRow) && (colIdx == selectedColumn)) {
                comp.setBackground(Color.darkGray);
            }
        }
    }

    @Override
    public int getLegIndex(Object value, int legIndex) {
    	// Committed legs map to their list position, and any other row keeps the index passed in.
    	return legRows.contains(value) ? legRows.indexOf(value) : legIndex;
    }

    @Override
    public RowCollection getModel() {
    	return getRowModel();
    }

    /**
     * Static accessors give other classes in this package the model's private state.
     */
    static int getSelectedRow(ComboLegModel model) {
        return model.selectedRow;
    }

    static int getSelectedColumn(ComboLegModel model) {
        return model.selectedColumn;
    }

    static int setSelectedRow(ComboLegModel model, int row) {
        model.selectedRow = row;
        return row;
    }

    static int setSelectedColumn(ComboLegModel model, int column) {
        model.selectedColumn = column;
        return column;
    }

    static OptionComboLayout getLayout(ComboLegModel model) {
        return model.layout;
    }

    static void addBySecurityType(ComboLegModel model, ValueHandle security) {
        model.addBySecurityType(security);
    }

    static ClientContext clientContext() {
        return getClientContext();
    }

    static ValueHandle getDefaultSecurity(ComboLegModel model) {
        return model.defaultSecurity;
    }
}
