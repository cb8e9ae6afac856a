/*
 * An open factory whose createEngine returns a new EngineImpl as the RandomBase on each call.
 */
package app.engine

import enginebase.BaseEngineFactory
import engineimpl.EngineImpl
import random.RandomBase

internal open class DefaultEngineFactory : BaseEngineFactory() {

    override fun createEngine(): RandomBase = EngineImpl()

}
