package com.cyvidor.dietitians.controller;

/**
 * @ClassName: IController
 * @Description: controller父接口
 */
public interface IController {
}
