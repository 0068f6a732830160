/*
 * Comparator over CardItem that gives a total order from two fields: the default flag first, then
 * the int id.
 */
package sorting;

import payments.CardItem;

import java.util.Comparator;

/**
 * Default card first, the others by id.
 */
public class CardComparator implements Comparator<CardItem> {

    @Override
    public int compare(CardItem a, CardItem b) {
        // The flag decides only when exactly one card is the default. Two defaults, or two
        // non-defaults, fall through to the id order, so ids 5 and 3 put 3 first.
        if (a.isDefault != b.isDefault) {
            return a.isDefault ? -1 : 1;
        }
        // Integer.compare avoids the overflow that a.id - b.id could hit for ids far apart.
        return Integer.compare(a.id, b.id);
    }
}
