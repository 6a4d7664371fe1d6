package scanner.sidecar.vehicle;

/**
 * Told when a column row was dragged to another place: the column's id and its new index.
 */
public interface ColumnMoveListener
{
   void columnMoved(int columnId, int index);
}
