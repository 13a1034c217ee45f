/**
 * Plain holder for a move's from, to and captured values; it has no behaviour.
 */
final class Move {
    int from;
    int to;
    int captured;
}
