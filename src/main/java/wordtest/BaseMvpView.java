package wordtest;

/*
       基类  presenter 管理数据  view 展现数据

       一个activity 就是一个view

*/
interface BaseMvpView {

}
