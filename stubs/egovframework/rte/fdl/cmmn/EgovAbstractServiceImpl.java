/*
 * Stand-in for egovframework.rte (eGovFrame 3.x), which no registry serves here:
 * the abstract base of the service implementations. No member of it is called.
 */
package egovframework.rte.fdl.cmmn;

/**
 * Empty, unlike eGovFrame's, which has processException helpers.
 */
public abstract class EgovAbstractServiceImpl {
}
