package ie.rennotec.imposedxd;

/**
 * Calls PyxisImposed2014.checkUpdate() when run.
 */
class PyxisImposed2014$5
  implements Runnable
{
  @Override
  public void run() { PyxisImposed2014.checkUpdate(); }
}
