package app.fragment.contract

/**
 * The contract every sheet presenter takes; its members come from the contracts that extend it.
 */
interface AbsPresenter
