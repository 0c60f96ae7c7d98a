/*
 * Makes a select expression choose fairly among clauses that are ready at the same time. Each
 * invoke overload only records a ClauseData and does not register it. doSelect shuffles the
 * recorded list, registers every clause in that random order, then passes control to the base
 * selection logic. As a result, the order in which clauses are declared no longer decides which
 * ready clause wins.
 */
package kotlinx.coroutines.selects

import app.Action
import app.tv.ScopedContext
import app.SuspendBlock
import java.util.Collections

open class UnbiasedSelectImplementation<R>(context: ScopedContext) : SelectImplementation<R>(context) {
    /**
     * Filled by the invoke overloads while the select block runs, and emptied when doSelect
     * registers the clauses.
     */
    private val clausesToRegister = ArrayList<SelectImplementation<R>.ClauseData>()

    private fun shuffleAndRegisterClauses() {
        try {
            Collections.shuffle(clausesToRegister)
            for (clause in clausesToRegister) {
                clause.register()
            }
        } finally {
            // Cleared even if a register call throws, so no recorded clause carries over past a
            // single doSelect.
            clausesToRegister.clear()
        }
    }

    override suspend fun doSelect(): R? {
        shuffleAndRegisterClauses()
        return super.doSelect()
    }

    /**
     * Zero-argument clauses store PARAM_CLAUSE_0 as their parameter. One-argument clauses store
     * null, and two-argument clauses store the caller's param.
     */
    override operator fun SelectClause0.invoke(block: Action) {
        clausesToRegister += ClauseData(
            this.clauseObject,
            this.regFunc,
            this.processResFunc,
            PARAM_CLAUSE_0,
            block,
            this.onCancellationConstructor
        )
    }

    override operator fun <Q> SelectClause1<Q>.invoke(block: SuspendBlock) {
        clausesToRegister += ClauseData(
            this.clauseObject,
            this.regFunc,
            this.processResFunc,
            null,
            block,
            this.onCancellationConstructor
        )
    }

    override operator fun <P, Q> SelectClause2<P, Q>.invoke(param: P, block: SuspendBlock) {
        clausesToRegister += ClauseData(
            this.clauseObject,
            this.regFunc,
            this.processResFunc,
            param,
            block,
            this.onCancellationConstructor
        )
    }
}
