package com.valnevo.data.totems.topology.report.policy.vo.comboVo;

import com.valnevo.data.totems.topology.report.policy.vo.MatchClause;

/**
 * Match clause of a combo result rule; same shape as MatchClause.
 */
public class MatchClauseInner extends MatchClause {
}
